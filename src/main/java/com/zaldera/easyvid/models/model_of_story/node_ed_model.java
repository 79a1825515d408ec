/*
 * One child edge; Gson reads its node object into modelNode.
 */
package com.zaldera.easyvid.models.model_of_story;

import com.google.gson.annotations.SerializedName;

public class node_ed_model
{
    @SerializedName("node")
    public ModelNode modelNode;
}
