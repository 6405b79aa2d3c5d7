package nl.teltevex.topogps.route.license;

public enum LicenseType {
    ALL_RIGHTS_RESERVED, CREATIVE_COMMONS, CUSTOM
}
