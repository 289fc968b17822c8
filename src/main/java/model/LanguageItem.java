package model;

/**
 * A language row: its display name and flag drawable.
 */
public class LanguageItem {
    public String name;
    public int flag;

    public LanguageItem(String name, int flag) {
        this.name = name;
        this.flag = flag;
    }

    public String getName() {
        return name;
    }

    public int getFlag() {
        return flag;
    }
}
