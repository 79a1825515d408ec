/*
 * Gson TypeToken subclass naming a nullable response_inst_model, the same type as
 * InstResponseTypeToken.
 */
package com.zaldera.easyvid.fragments

import com.zaldera.easyvid.models.model_of_story.response_inst_model
import com.google.gson.reflect.TypeToken

class InstResponseListTypeToken: TypeToken<response_inst_model?>() {
}
