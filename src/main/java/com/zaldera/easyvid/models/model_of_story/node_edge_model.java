/*
 * A post's children: Gson reads the edges array into modelEdNodes, in order.
 */
package com.zaldera.easyvid.models.model_of_story;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class node_edge_model
{
    @SerializedName("edges")
    public List<node_ed_model> modelEdNodes;
}
