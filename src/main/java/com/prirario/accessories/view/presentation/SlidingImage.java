package com.prirario.accessories.view.presentation;

/**
 * One page of the vehicle slider: the vehicle's id, its label and the name of its image file.
 */
public class SlidingImage {

    private Long id;
    private String name;
    private String image;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
