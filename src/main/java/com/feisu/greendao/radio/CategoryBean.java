/*
 * Holds a category's channel id, title and image value, and can be passed between Android
 * components as a Parcelable. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, and CREATOR is the hook Android uses to rebuild instances.
 */
package com.feisu.greendao.radio;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A station category or region: its channel id, title and bundled image.
 */
@Entity
public class CategoryBean implements Parcelable {
    /**
     * The id stays null until the object is stored, so it is boxed rather than a primitive.
     */
    @Id(autoincrement = true)
    private Long id;
    private int channelId;
    private String title;
    private int image;

    public CategoryBean() {
    }

    /**
     * Leaves id null, so an object built here has no stored row until one is assigned.
     */
    public CategoryBean(int channelId, String title, int image) {
        this.channelId = channelId;
        this.title = title;
        this.image = image;
    }

    protected CategoryBean(Parcel in) {
        // writeValue and readValue carry a type tag, which lets a null id survive the round trip
        // where writeLong could not.
        id = (Long) in.readValue(Long.class.getClassLoader());
        channelId = in.readInt();
        title = in.readString();
        image = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field by name to unparcel CategoryBean and arrays of
     * it.
     */
    public static final Creator<CategoryBean> CREATOR = new Creator<CategoryBean>() {
        @Override
        public CategoryBean createFromParcel(Parcel in) {
            return new CategoryBean(in);
        }

        @Override
        public CategoryBean[] newArray(int size) {
            return new CategoryBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay id, channelId, title, image, matching the Parcel constructor;
        // a mismatch would give fields each other's values.
        dest.writeValue(id);
        dest.writeInt(channelId);
        dest.writeString(title);
        dest.writeInt(image);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
