package com.melmenia.whereyouat.data.data_objects
