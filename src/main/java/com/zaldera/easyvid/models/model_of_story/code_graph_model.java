/*
 * Holds the post Gson reads from the graphql object's shortcode_media field.
 */
package com.zaldera.easyvid.models.model_of_story;

public class code_graph_model
{
    public code_media_short_isnta_model shortcode_media;
}
