package com.zaldera.easyvid.fragments

import com.zaldera.easyvid.models.model_of_story.response_inst_model
import com.google.gson.reflect.TypeToken

// Captures the generic type used when deserialising the post response with Gson.
class ResponseModelTypeToken : TypeToken<response_inst_model>()
