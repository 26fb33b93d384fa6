// Stand-in for the Helpshift SDK's HelpshiftInstallException: an invalid install configuration.
package com.helpshift;

public class HelpshiftInstallException extends Exception {
    public HelpshiftInstallException(String message) {
        super(message);
    }
}
