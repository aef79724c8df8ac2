/*
 * Holds the three texts of an album as mutable strings. Each is read and replaced through its own
 * getter and setter with no checks, so any of them may be null.
 */
package cn.ralvitor.ecalendar.bean.net.album;

/**
 * The words of an album: its title, story and author.
 */
public class ModuleSubBean {
    private String title;
    private String story;
    private String author;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStory() {
        return story;
    }

    public void setStory(String story) {
        this.story = story;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
