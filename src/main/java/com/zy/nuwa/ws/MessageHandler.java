package com.zy.nuwa.ws;

/**
 * Declares no members. Incoming messages are dispatched in NuWaWebSocket.handleMessage.
 */
public class MessageHandler {
}
