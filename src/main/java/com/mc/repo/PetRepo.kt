/*
 * Fetches pet interaction text for the pet widget, giving an empty string when no content comes
 * back.
 */
package com.mc.repo

import com.mc.net.launcherApiSafe
import com.qualavel.client.pinyin.pet.PetWidget

class PetRepo: PetWidget.Repo {

    override suspend fun petInteraction(): String {
        return launcherApiSafe { petInteractionBlock() }?.content ?: ""
    }

}
