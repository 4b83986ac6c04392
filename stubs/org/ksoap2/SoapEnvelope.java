// Stand-in for the ksoap2 library's SOAP version constants, written for this project.
package org.ksoap2;

/** The SOAP versions an envelope is made for; the stand-in writes SOAP 1.1. */
public class SoapEnvelope {

    public static final int VER11 = 110;
}
