/*
 * A second TypeToken for the same nullable response_inst_model type as ResponseTypeToken.
 */
package com.zaldera.easyvid.fragments

import com.zaldera.easyvid.models.model_of_story.response_inst_model
import com.google.gson.reflect.TypeToken

internal class ResponseTypeTokenAlt : TypeToken<response_inst_model?>()
