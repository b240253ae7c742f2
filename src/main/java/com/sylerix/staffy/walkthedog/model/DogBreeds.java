/*
 * Breed catalogue holder with a list of DogBreed for hotBreeds and a GroupBreeds for the full
 * index, both stored and returned by reference with no copying or null checks.
 */
package com.sylerix.staffy.walkthedog.model;

import com.sylerix.staffy.walkthedog.model.BaseModel.DogBreed;
import com.sylerix.staffy.walkthedog.model.BaseModel.GroupBreeds;

import java.util.ArrayList;

/**
 * Breed catalogue: a short list of popular breeds plus all breeds filed by first letter. The same
 * breed may appear in both, and nothing keeps the two in step.
 */
public class DogBreeds {
    private ArrayList<DogBreed> hotBreeds;
    private GroupBreeds groupBreeds;

    public ArrayList<DogBreed> getHotBreeds() {
        return hotBreeds;
    }

    public void setHotBreeds(ArrayList<DogBreed> hotBreeds) {
        this.hotBreeds = hotBreeds;
    }

    public GroupBreeds getGroupBreeds() {
        return groupBreeds;
    }

    public void setGroupBreeds(GroupBreeds groupBreeds) {
        this.groupBreeds = groupBreeds;
    }
}
