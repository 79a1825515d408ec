package com.zaldera.easyvid.models.model_of_story;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One post. edge_sidecar_to_children is null for a single photo or video.
 */
public class code_media_short_isnta_model
{
    @SerializedName("is_video")
    public boolean isIs_video;
    public String video_url;
    public List<res_disp_model> display_resources;
    public node_edge_model edge_sidecar_to_children;
}
