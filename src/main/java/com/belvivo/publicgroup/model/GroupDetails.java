package com.belvivo.publicgroup.model;

/**
 * Plain holder for one group's data with no validation. Strings stay null and categoryId and
 * groupId stay 0 until set. The fields are package-private, so code in the same package can bypass the setters.
 */
public class GroupDetails {
    int categoryId;
    String name,image,link,owner,ownerContact,language,country;
    int groupId;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getImage() {
        return image;

    }

    public void setLink(String link) {
        this.link = link;

    }

    public String getLink() {
        return link;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setOwnerContact(String ownerContact) {
        this.ownerContact = ownerContact;

    }

    public void setLanguage(String language) {
        this.language = language;

    }

    public void setCountry(String country) {
        this.country = country;

    }
}
