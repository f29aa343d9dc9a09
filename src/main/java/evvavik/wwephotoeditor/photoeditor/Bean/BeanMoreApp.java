/*
 * A plain data holder for one promoted app: its display name, logo URL, image URL and package
 * name, each set through the constructor or a setter.
 */
package evvavik.wwephotoeditor.photoeditor.Bean;

public class BeanMoreApp {

    private String IMG_URL,App_Package,Name,LogoUrl;

    /**
     * Leaves every field null.
     */
    public BeanMoreApp() {
    }

    /**
     * The arguments come in a different order from the field declaration (name, logo URL, package,
     * image URL), so callers must follow this signature.
     */
    public BeanMoreApp(String Name, String LogoUrl, String App_Package, String IMG_URL) {
        this.IMG_URL = IMG_URL;
        this.App_Package = App_Package;
        this.Name = Name;
        this.LogoUrl = LogoUrl;
    }

    public String getIMG_URL() {
        return IMG_URL;
    }

    public void setIMG_URL(String IMG_URL) {
        this.IMG_URL = IMG_URL;
    }

    public String getApp_Package() {
        return App_Package;
    }

    public void setApp_Package(String App_Package) {
        this.App_Package = App_Package;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getLogoUrl() {
        return LogoUrl;
    }

    public void setLogoUrl(String LogoUrl) {
        this.LogoUrl = LogoUrl;
    }

}
