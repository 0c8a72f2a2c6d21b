// Stand-in for the AIHelp SDK (net.aihelp): push services a token can belong to.
package net.aihelp.config.enums;

/**
 * Only FIREBASE here; the SDK lists more push services.
 */
public enum PushPlatform {
    FIREBASE
}
