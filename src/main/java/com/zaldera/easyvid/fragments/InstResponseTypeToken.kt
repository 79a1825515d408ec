/*
 * TypeToken subclass that FetchMediaThread passes to fromJson so Gson parses into
 * response_inst_model.
 */
package com.zaldera.easyvid.fragments

import com.zaldera.easyvid.models.model_of_story.response_inst_model
import com.google.gson.reflect.TypeToken

class InstResponseTypeToken : TypeToken<response_inst_model?>()
