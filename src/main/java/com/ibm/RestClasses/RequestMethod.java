/*
 * HTTP verbs a client request can be sent with.
 */
package com.ibm.RestClasses;

public enum RequestMethod
{
        GET,
        POST
}
