/*
 * Plain public fields with no defaults, so each stays null until set.
 */
package sdk.core.base.common.support.model;

/**
 * An app to prompt for: its name, download address and package.
 */
public class ApkInfo {
    public String name;
    public String fileAddress;
    public String packageName;
}
