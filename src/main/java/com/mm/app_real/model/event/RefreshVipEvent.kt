package com.mm.app_real.model.event

class RefreshVipEvent(val refresh: Boolean)
