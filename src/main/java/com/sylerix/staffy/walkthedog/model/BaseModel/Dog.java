/*
 * Plain data holder for one dog record, with a private field, a getter and a setter per property,
 * and no logic between them. Values go in only through setters or reflection and come back
 * unchanged through getters, so the object holds whatever it was given, including null. Raw values
 * and their format_ display counterparts are stored side by side, and nothing here derives one
 * from the other.
 */
package com.sylerix.staffy.walkthedog.model.BaseModel;

public class Dog {


    /**
     * Every scalar property is a String, even counts and times such as total_mileage and born_at,
     * so any parsing or arithmetic is left to callers. The snake_case names matter because a
     * reflection-based mapper such as Gson matches field names as written, so renaming a field
     * changes which key fills it.
     */
    private String id;
    private String user_id;
    private String nick;
    private String gender;
    private String avatar;
    private String dog_breed_fci;
    private String born_at;
    private String total_mileage;
    private String total_duration;
    private String created_at;
    private String updated_at;
    private String format_born_at;
    private String format_total_mileage;
    private String format_total_duration;
    /**
     * The nested breed object and dog_breed_fci are set independently. Nothing keeps them
     * consistent, and either may be null while the other is filled.
     */
    private DogBreed dog_breed;

    //constant string
    public final static String IS_HAVE_DOG = "is_have_dog";
    /**
     * None of these public constants is read inside this class; they are shared string names for
     * other code. Their values do not all match the field names: DOG_ID holds "dog_id" while the
     * field is id, and IS_HAVE_DOG has no field at all.
     */
    public final static String DOG_ID = "dog_id";
    public final static String DOG_NICK = "dog_nick";
    public final static String DOG_GENDER = "dog_gender";
    public final static String DOG_AVATAR = "dog_avatar";
    public final static String DOG_BREED = "dog_breed";
    public final static String DOG_BREED_FCI = "dog_breed_fci";
    public final static String BORN_AT = "born_at";
    public final static String TOTAL_MILEAGE = "total_mileage";
    public static final String TOTAL_DURATION = "total_duration";
    public static final String FORMAT_BORN_AT = "format_born_at";
    public static final String FORMAT_TOTAL_MILEAGE = "format_total_mileage";
    public static final String FORMAT_TOTAL_DURATION = "format_total_DURATION";

    public String getFormat_total_duration() {
        return format_total_duration;
    }

    public void setFormat_total_duration(String format_total_duration) {
        this.format_total_duration = format_total_duration;
    }


    public void setId(String id) {
        this.id = id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDog_breed_fci(String dog_breed_fci) {
        this.dog_breed_fci = dog_breed_fci;
    }

    public void setBorn_at(String born_at) {
        this.born_at = born_at;
    }

    public void setTotal_mileage(String total_mileage) {
        this.total_mileage = total_mileage;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setFormat_born_at(String format_born_at) {
        this.format_born_at = format_born_at;
    }

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getNick() {
        return nick;
    }

    public String getGender() {
        return gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDog_breed_fci() {
        return dog_breed_fci;
    }

    public String getBorn_at() {
        return born_at;
    }

    public String getTotal_mileage() {
        return total_mileage;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getFormat_born_at() {
        return format_born_at;
    }

    public String getFormat_total_mileage() {
        return format_total_mileage;
    }

    public void setFormat_total_mileage(String format_total_mileage) {
        this.format_total_mileage = format_total_mileage;
    }

    public String getTotal_duration() {
        return total_duration;
    }

    public void setTotal_duration(String total_duration) {
        this.total_duration = total_duration;
    }

    public DogBreed getDog_breed() {
        return dog_breed;
    }

    public void setDog_breed(DogBreed dog_breed) {
        this.dog_breed = dog_breed;
    }
}
