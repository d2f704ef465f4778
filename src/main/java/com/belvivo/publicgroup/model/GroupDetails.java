package com.belvivo.publicgroup.model;

/**
 * Plain holder for one group's data with no validation. Strings stay null and id and count stay 0
 * until set. The fields are package-private, so code in the same package can bypass the setters.
 */
public class GroupDetails {
    int id;
    String name,author,description,image,url,thumbnail,link;
    int count;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getAuthor() {
        return author;

    }

    public void setDescription(String description) {
        this.description = description;

    }

    public String getDescription() {
        return description;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setUrl(String url) {
        this.url = url;

    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;

    }

    public void setLink(String link) {
        this.link = link;

    }
}
