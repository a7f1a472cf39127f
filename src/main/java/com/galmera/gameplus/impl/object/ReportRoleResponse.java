package com.galmera.gameplus.impl.object;

/**
 * Answer of /v1/account/reportRole; its content is not read.
 */
public class ReportRoleResponse {
}
