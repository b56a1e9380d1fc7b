// Stand-in for the QingTing SDK's on-demand channel entity, written from its callers.
package fm.qingting.qtsdk.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Holds only these few fields, and Gson drops any other keys in the answer.
 */
public class Channel {
    private int id;
    private String title;
    private String description;
    private List<Podcaster> podcasters;
    private Thumbs thumbs;

    public int getId() { return id; }

    public String getTitle() { return title; }

    public String getDescription() { return description; }

    public List<Podcaster> getPodcasters() { return podcasters; }

    public Thumbs getThumbs() { return thumbs; }

    public static class Podcaster {
        private String nickname;

        public String getNickname() { return nickname; }
    }

    public static class Thumbs {
        @SerializedName("medium_thumb")
        private String mediumThumb;

        public String getMediumThumb() { return mediumThumb; }
    }
}
