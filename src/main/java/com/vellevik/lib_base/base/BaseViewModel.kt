package com.vellevik.lib_base.base

import androidx.lifecycle.ViewModel

/**
 * ViewModel base of the feature screens.
 */
abstract class BaseViewModel : ViewModel()
