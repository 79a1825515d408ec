package com.zaldera.easyvid.models.model_of_story;

/**
 * One size of a photo; the workers take the last entry of a list.
 */
public class res_disp_model
{
    public String src;
}
