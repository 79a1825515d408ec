/*
 * Supplies the response_inst_model type to InstaMediaFetchThread's Gson parse through a TypeToken.
 */
package com.zaldera.easyvid.fragments

import com.zaldera.easyvid.models.model_of_story.response_inst_model
import com.google.gson.reflect.TypeToken

class NestedInstaResponseTypeToken : TypeToken<response_inst_model>()
