package model;

/**
 * One wallpaper category as cached from the server: id, name and its total wallpaper count.
 */
public class Category {
    public int id;
    public String name;
    public int wallpaperCount;

    public Category(int id, String name, int wallpaperCount) {
        this.id = id;
        this.name = name;
        this.wallpaperCount = wallpaperCount;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getWallpaperCount() {
        return wallpaperCount;
    }
}
