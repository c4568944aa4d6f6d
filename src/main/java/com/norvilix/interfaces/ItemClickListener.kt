package com.norvilix.interfaces

/** Its method is declared in ItemClickHandler (Java), so overrides may take nullable or non-null types. */
interface ItemClickListener : ItemClickHandler
