/*
 * Links one dog to one walk, holding both ids, an analysis string, timestamps and the nested Dog,
 * all through plain accessors.
 */
package com.sylerix.staffy.walkthedog.model.BaseModel;

//walk dog
public class WalkDog {
    String id;
    String walk_id;
    /**
     * dog_id and the nested dog are set separately, and nothing ensures that dog_id equals
     * dog.getId(). dog may be null while dog_id is filled.
     */
    String dog_id;
    /**
     * analysis is stored as one opaque String; any structure inside it is for callers to parse.
     */
    String analysis;

    String created_at;
    String updated_at;
    Dog dog;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWalk_id() {
        return walk_id;
    }

    public void setWalk_id(String walk_id) {
        this.walk_id = walk_id;
    }

    public String getDog_id() {
        return dog_id;
    }

    public void setDog_id(String dog_id) {
        this.dog_id = dog_id;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public Dog getDog() {
        return dog;
    }

    public void setDog(Dog dog) {
        this.dog = dog;
    }
}
