/*
 * Declares a getter and a setter for each of the thirteen persisted fields of the file-download
 * model. The `boolean` and `int` fields cannot hold null, but the String and Date fields can.
 */
package io.realm;

/**
 * The accessors are named realmGet$ and realmSet$, like those in the MenuSettings proxy interface,
 * whose proxy implements each accessor against a database row rather than a Java field.
 */
public interface com_zenrera_soda_data_model_files_FileDownloadRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$moduleName();
    public void realmSet$moduleName(String value);
    public String realmGet$fileUrl();
    public void realmSet$fileUrl(String value);
    public boolean realmGet$required();
    public void realmSet$required(boolean value);
    public boolean realmGet$isContent();
    public void realmSet$isContent(boolean value);
    public java.util.Date realmGet$downloadDate();
    public void realmSet$downloadDate(java.util.Date value);
    public int realmGet$state();
    public void realmSet$state(int value);
    public String realmGet$fileName();
    public void realmSet$fileName(String value);
    public String realmGet$fileExtension();
    public void realmSet$fileExtension(String value);
    public String realmGet$filePath();
    public void realmSet$filePath(String value);
    public String realmGet$downloadError();
    public void realmSet$downloadError(String value);
    public java.util.Date realmGet$lastUseDate();
    public void realmSet$lastUseDate(java.util.Date value);
    public int realmGet$cacheTime();
    public void realmSet$cacheTime(int value);
}
