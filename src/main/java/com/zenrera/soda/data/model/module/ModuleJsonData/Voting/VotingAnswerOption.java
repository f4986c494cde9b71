/*
 * One answer option of a voting question. It combines parsed content with selection and write-in
 * fields that start as false, false and null.
 */
package com.zenrera.soda.data.model.module.ModuleJsonData.Voting;

import android.text.TextUtils;

import com.zenrera.soda.data.model.module.ModuleJsonData.Multimedia.Audio;
import com.zenrera.soda.data.model.module.ModuleJsonData.Multimedia.SlideShow;
import com.zenrera.soda.data.model.module.ModuleJsonData.Multimedia.Video;

import java.util.List;

public class VotingAnswerOption {
    public String label;
    public String sublabel;
    public String description;
    public String photo;
    public SlideShow photos;
    public List<Audio> audio;
    public List<Video> video;
    public String tracking_id;

    public boolean isWriteIn = false;
    public boolean isSelected = false;
    public String writeInString = null;


    /**
     * True when any extra content exists: a non-empty description, a slide show with at least one
     * image, or at least one audio or video entry. label, sublabel and photo are not checked.
     */
    public boolean isMoreInfoNeeded(){
        if (!TextUtils.isEmpty(description)){
            return true;
        }
        if (photos != null && photos.images != null && !photos.images.isEmpty()){
            return true;
        }
        if (audio != null && !audio.isEmpty()){
            return true;
        }
        if (video != null && !video.isEmpty()){
            return true;
        }

        return false;
    }


}
