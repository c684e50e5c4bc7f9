package com.lormefen.agiletv.utils

// Nothing to initialize in this build flavor.
fun initializeLeakCanary() {}
