package com.zaldera.easyvid.fragments

import com.zaldera.easyvid.models.model_of_story.response_inst_model
import com.google.gson.reflect.TypeToken

/**
 * Subclassing TypeToken keeps the generic type at runtime so Gson can read response_inst_model.
 */
internal class ResponseInstTypeToken : TypeToken<response_inst_model>() {}
