/**
 * Makes everything in this package non-null by default, using Retrofit's annotation.
 */
@EverythingIsNonNull
package com.torritor.diy.retrofit.gson.converter;

import retrofit2.internal.EverythingIsNonNull;
