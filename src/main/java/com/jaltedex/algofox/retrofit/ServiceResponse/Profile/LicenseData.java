package com.jaltedex.algofox.retrofit.ServiceResponse.Profile;

/**
 * Carries a message together with one License record made of a module id, a module name, a license
 * count and an expiry value. The count and the expiry are kept as strings, so code that reads them
 * must do its own number or date parsing.
 */
public class LicenseData {
    String message;
    License data;

    public LicenseData(String message, License data) {
        this.message = message;
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public License getData() {
        return data;
    }

    /**
     * Inner class without setters, so all four values are fixed at construction.
     */
    public class License{
        int moduleID;
        String moduleName;
        String numberOfLicense;
        String expiry;

        public License(int moduleID, String moduleName, String numberOfLicense, String expiry) {
            this.moduleID = moduleID;
            this.moduleName = moduleName;
            this.numberOfLicense = numberOfLicense;
            this.expiry = expiry;
        }

        public int getModuleID() {
            return moduleID;
        }

        public String getModuleName() {
            return moduleName;
        }

        public String getNumberOfLicense() {
            return numberOfLicense;
        }

        public String getExpiry() {
            return expiry;
        }
    }
}
