package com.zaldera.easyvid.models.model_of_story;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One item of a post with several items.
 */
public class ModelNode
{
    @SerializedName("is_video")
    public boolean isIs_video;
    public String video_url;
    public List<res_disp_model> display_resources;
}
