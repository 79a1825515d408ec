/*
 * Captures the response_inst_model type for Gson through a TypeToken subclass.
 */
package com.zaldera.easyvid.fragments

import com.zaldera.easyvid.models.model_of_story.response_inst_model
import com.google.gson.reflect.TypeToken

class InstaResponseTypeToken : TypeToken<response_inst_model>()
