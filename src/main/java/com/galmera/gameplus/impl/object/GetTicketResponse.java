/*
 * Holds one ticket string, public and also returned by getTicket.
 */
package com.galmera.gameplus.impl.object;

public class GetTicketResponse {
    public String ticket;

    public String getTicket() {
        return ticket;
    }
}
