package com.zaldera.easyvid.models.model_of_story;

import com.google.gson.annotations.SerializedName;

/**
 * The post JSON as Gson reads it: its "graphql" object.
 */
public class response_inst_model
{
    @SerializedName("graphql")
    public code_graph_model modelGraphshortcode;
}
