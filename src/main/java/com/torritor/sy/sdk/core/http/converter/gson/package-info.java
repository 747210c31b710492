/**
 * Applies Retrofit's non-null default to every declaration in this package.
 */
@EverythingIsNonNull
package com.torritor.sy.sdk.core.http.converter.gson;

import retrofit2.internal.EverythingIsNonNull;
