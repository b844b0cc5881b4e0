/*
 * String constants naming the backend service endpoints. Each value equals its field name, so
 * renaming a field doesn't change the requested path, but editing a value does.
 */
package com.zenrobex.ambus.Utls;

/**
 * Backend service names; each is the last path segment after ".../app_qa/webservices/".
 */
public class Constants {
    public static final String UserMobileCheck_service = "UserMobileCheck_service";
    public static final String UserRegistration_service = "UserRegistration_service";
    public static final String getnotifications_service = "getnotifications_service";
    public static final String usersend_request_service = "usersend_request_service";
    public static final String request_cancel_user_service = "request_cancel_user_service";
    /**
     * Values keep the server's exact spelling and case; any change here changes the path
     * requested.
     */
    public static final String get_quotes_ambulance_request_service = "get_quotes_ambulance_request_service";
    public static final String ambulance_request_confirm_status = "ambulance_request_confirm_status";
    public static final String get_user_requests_service = "get_user_requests_service";
    public static final String get_vehicles_service = "get_vehicles_service";
}
