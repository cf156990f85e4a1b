package com.cybetro.utils.utils
