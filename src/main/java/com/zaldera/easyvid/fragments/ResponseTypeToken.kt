/*
 * Gson TypeToken that captures the nullable response_inst_model type for generic parsing.
 */
package com.zaldera.easyvid.fragments

import com.zaldera.easyvid.models.model_of_story.response_inst_model
import com.google.gson.reflect.TypeToken

internal class ResponseTypeToken : TypeToken<response_inst_model?>()
