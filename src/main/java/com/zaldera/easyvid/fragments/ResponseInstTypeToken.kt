/*
 * Captures response_inst_model as a Gson TypeToken, whose type FetchPostThread passes to fromJson.
 */
package com.zaldera.easyvid.fragments

import com.zaldera.easyvid.models.model_of_story.response_inst_model
import com.google.gson.reflect.TypeToken

class ResponseInstTypeToken
    : TypeToken<response_inst_model>()
