/*
 * Mutable holder for one onboarding page's title, description and drawable id. It is filled
 * through setters and read by OnBoardingAdapter when a page is bound.
 */
package onboarding;

/**
 * One onboarding page: title, description and image drawable.
 */
public class OnBoardingItem {
    public String title;
    public String description;
    public int image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
