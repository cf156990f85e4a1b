package com.cybetro.utils.extensions
