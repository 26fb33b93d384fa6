package com.renririo.pyramid.solitaire;

public final class MusicToggle extends Screen
{
	public int bgCount;
	public int cbCount;
	public int cfCount;
	public int cardCount;
	public boolean hasChanges;
	public int pendingCount;
	public int stepCount;
	public int lastIndex;
	/**
	 * A negative label marks an unused slot. Label 0 applies whatever pyramidOffset is passed.
	 */
	public final short[] cardLabelIndex = new short[1024];
	public final JsonNode[] achievements = new JsonNode[1024];
	/**
	 * Each mask holds one bit per entry: 32 ints of 32 bits cover all 1024 entries.
	 */
	public final int[] notifiedMask = new int[32];
	public final int[] trackedMask = new int[32];
	public final int[] activeCardSet = new int[32];
	public final int[] completedMask = new int[32];
	public final int[] unlockedMask = new int[32];
	public final int[] selectedMask = new int[32];
	public final int[] seenMask = new int[32];
	public final int[] rowStartIndex = new int[17];
	public final int[] previousCounts = new int[17];
	public final short[] candidateIndices = new short[64];
	public final short[] sortScratchBuffer2 = new short[64];
	public final short[] sortScratchBuffer1 = new short[64];
	public final short[] sortScratchBuffer3 = new short[64];
	public final int[] hiddenStickers = new int[32];
	/**
	 * Lengths of sortScratchBuffer1, sortScratchBuffer2 and sortScratchBuffer3, in that order.
	 */
	public final int[] candidateOrder = new int[3];
	public final int[] attemptCounters = new int[1024];
	public final int[] typeCounts;
	public final int[] cardsInPile;
	public final int[] removedTypeCounts;
	public final boolean[] mutexLocked;
	public final boolean[] disabledCandidates;
	public JsonNode currentScreen;
	public int focusIndex;
	public int activeSticker;
	public int frameCounter;
	public int boardWidth;

	/**
	 * Evaluates all entries in two passes and returns true if any entry matched in this call. It
	 * returns false without doing anything when currentScreen is null.
	 */
	public final boolean applyRules(boolean findSticker, boolean tentative, int pyramidOffset, int time, int score, int undoCount, int illegalCount, boolean orderFlag, int mouseX, int customLogicFlags, boolean restartFlag)
	{
		if (currentScreen == null)
		{
			return false;
		}
		boolean changed = false;
		boolean carry = false;
		for (int i = 0; i < 1024; ++i)
		{
			if (cardLabelIndex[i] < 0 || !isSelectable(i))
			{
				continue;
			}
			int type = (int) achievements[i].findChild("type").longValue;
			int count;
			if (achievements[i].hasChild("count"))
			{
				count = (int) achievements[i].findChild("count").longValue;
			}
			else
			{
				count = 0;
			}
			int FM_prog;
			if (achievements[i].hasChild("FM_prog"))
			{
				FM_prog = (int) achievements[i].findChild("FM_prog").longValue;
			}
			else
			{
				FM_prog = 0;
			}
			int FM_rep;
			if (achievements[i].hasChild("FM_rep"))
			{
				FM_rep = (int) achievements[i].findChild("FM_rep").longValue;
			}
			else
			{
				FM_rep = 0;
			}
			boolean showProg = achievements[i].hasChild("show_prog");
			boolean matched = false;
			// only entries of a known type may be offered as progress entries
			boolean isCandidate = true;
			// Type 18 skips every check but still counts as a candidate for the restart branch.
			if (type != 18)
			{
				switch (type)
				{
					case 1:
					{
						boolean timeOk = true;
						if (tentative)
						{
							short label = cardLabelIndex[i];
							// In tentative mode only label 0 or a label equal to pyramidOffset is
							// evaluated; the break leaves matched false.
							if (label != 0 && label != pyramidOffset)
							{
								break;
							}
							if (achievements[i].hasChild("time") && time > (int) achievements[i].findChild("time").longValue)
							{
								timeOk = false;
							}
							if (achievements[i].hasChild("time_min") && time < (int) achievements[i].findChild("time_min").longValue)
							{
								timeOk = false;
							}
							if (achievements[i].hasChild("score") && score < (int) achievements[i].findChild("score").longValue)
							{
								timeOk = false;
							}
							if (achievements[i].hasChild("undo") && undoCount > (int) achievements[i].findChild("undo").longValue)
							{
								timeOk = false;
							}
							if (achievements[i].hasChild("illegal") && illegalCount > (int) achievements[i].findChild("illegal").longValue)
							{
								timeOk = false;
							}
							if (achievements[i].hasChild("begin_tod"))
							{
								int startTOD = (int) achievements[i].findChild("begin_tod").longValue;
								int nowTOD = GS60_Android_Main.get_current_local_time_since_midnight_in_seconds();
								int endTOD;
								if (achievements[i].hasChild("end_tod"))
								{
									endTOD = (int) achievements[i].findChild("end_tod").longValue;
								}
								else
								{
									endTOD = 86400;
								}
								// The window is inclusive when end_tod is after begin_tod;
								// otherwise it wraps past midnight. With begin 79200 and end
								// 21600, a time of 3600 passes and a time of 43200 fails.
								if (endTOD > startTOD)
								{
									if (nowTOD < startTOD || nowTOD > endTOD)
									{
										timeOk = false;
									}
								}
								else if (nowTOD < startTOD && nowTOD > endTOD)
								{
									timeOk = false;
								}
							}
							// The max_restart limit is checked against the mouseX argument.
							if (achievements[i].hasChild("max_restart") && mouseX > (int) achievements[i].findChild("max_restart").longValue)
							{
								timeOk = false;
							}
							// custom_logic is a bit mask that passes when it shares at least one
							// bit with customLogicFlags. For example, 6 passes with flags 4 and
							// fails with flags 1.
							if (achievements[i].hasChild("custom_logic") && ((int) achievements[i].findChild("custom_logic").longValue & customLogicFlags) == 0)
							{
								timeOk = false;
							}
							if (achievements[i].hasChild("no_winnable") && orderFlag)
							{
								timeOk = false;
							}
						}
						if (timeOk)
						{
							// A positive FM_prog bumps that counter, but only in tentative mode,
							// before reading it. A negative FM_prog only reads counter -FM_prog.
							// The result is truncated to int before comparing with count.
							if (FM_prog != 0)
							{
								long pyramidProgress;
								if (FM_prog > 0)
								{
									//FM_prog is positive
									if (tentative)
									{
										GS60_Android_Main.applet.foundationStack.increment(FM_prog, 1L);
									}
									pyramidProgress = GS60_Android_Main.applet.foundationStack.getValue(FM_prog);
								}
								else
								{
									//FM_prog is negative
									pyramidProgress = GS60_Android_Main.applet.foundationStack.getValue(-FM_prog);
								}
								if (!isEarned(i))
								{
									int progressInt = (int) pyramidProgress;
									if (progressInt >= count)
									{
										matched = true;
									}
								}
							}
							else if (FM_rep != 0 && tentative)
							{
								GS60_Android_Main.applet.foundationStack.increment(FM_rep, 1L);
								matched = true;
							}
							else if (cardLabelIndex[i] == pyramidOffset && tentative)
							{
								matched = true;
							}
						}
						break;
					}
					case 2:
					{
						short label = cardLabelIndex[i];
						// Unlike the optional count read above, this lookup requires a count
						// child.
						int count2 = (int) achievements[i].findChild("count").longValue;
						if (tentative)
						{
							if (label == pyramidOffset || label == 0)
							{
								// Entry i maps to bit i % 32 of word i / 32.
								trackedMask[i / 32] |= 1 << i % 32;
							}
						}
						else
						{
							if (typeCounts[label] >= count2 && FM_rep != 0)
							{
								// The activeCardSet bit makes the FM_rep counter rise at most once
								// per entry while the bit stays set.
								if ((activeCardSet[i / 32] >> i % 32 & 1) == 0)
								{
									activeCardSet[i / 32] |= 1 << i % 32;
									GS60_Android_Main.applet.foundationStack.increment(FM_rep, 1L);
									matched = true;
								}
							}
						}
						break;
					}
					case 3:
					{
						int count3 = (int) achievements[i].findChild("count").longValue;
						if (attemptCounters[i] < count3)
						{
							// number of types that occurred at least once
							int l = 0;
							// Index 0 is excluded; only type slots 1 to 16 are counted.
							for (int m = 1; m < 17; m++)
							{
								if (typeCounts[m] > 0)
								{
									l++;
								}
							}
							if (tentative)
							{
								trackedMask[i / 32] |= 1 << i % 32;
							}
							else if (l >= count3 && FM_rep != 0)
							{
								if ((activeCardSet[i / 32] >> i % 32 & 1) == 0)
								{
									activeCardSet[i / 32] |= 1 << i % 32;
									GS60_Android_Main.applet.foundationStack.increment(FM_rep, 1L);
									matched = true;
								}
							}
						}
						break;
					}
					case 4:
					{
						if (!isEarned(i))
						{
							short label = cardLabelIndex[i];
							if (tentative)
							{
								if (label == pyramidOffset || label == 0)
								{
									trackedMask[i / 32] |= 1 << i % 32;
								}
							}
							else
							{
								int count3 = (int) achievements[i].findChild("count").longValue;
								if (removedTypeCounts[label] >= count3)
								{
									// This also blocks type 13 entries with the same label in the
									// second pass, so the type 4 check has to run first.
									disabledCandidates[label] = true;
									matched = true;
									// Only a type 4 match sets carry, which later drops one type
									// 13 entry from the candidate list.
									carry = true;
								}
							}
						}
						break;
					}
					case 5:
					{
						short countPile = cardLabelIndex[i];
						if (!isEarned(i))
						{
							int count3 = (int) achievements[i].findChild("count").longValue;
							if (tentative)
							{
								if (countPile == pyramidOffset || countPile == 0)
								{
									trackedMask[i / 32] |= 1 << i % 32;
								}
							}
							else
							{
								if (cardsInPile[countPile] >= count3)
								{
									matched = true;
								}
							}
						}
						break;
					}
					case 6:
					{
						if (!isEarned(i))
						{
							int count3 = (int) achievements[i].findChild("count").longValue;
							if (tentative)
							{
								trackedMask[i / 32] |= 1 << i % 32;
							}
							else
							{
								if (cbCount >= count3)
								{
									matched = true;
								}
							}
						}
						break;
					}
					case 7:
					{
						if (!isEarned(i))
						{
							int count3 = (int) achievements[i].findChild("count").longValue;
							if (tentative)
							{
								trackedMask[i / 32] |= 1 << i % 32;
							}
							else
							{
								if (cfCount >= count3)
								{
									matched = true;
								}
							}
						}
						break;
					}
					case 8:
					{
						if (!isEarned(i))
						{
							int count3 = (int) achievements[i].findChild("count").longValue;
							if (tentative)
							{
								trackedMask[i / 32] |= 1 << i % 32;
							}
							else
							{
								if (bgCount >= count3)
								{
									matched = true;
								}
							}
						}
						break;
					}
					case 9:
					{
						if (!isEarned(i))
						{
							int count3 = (int) achievements[i].findChild("count").longValue;
							// Type 9 ignores tentative and is evaluated in both modes.
							if (GS60_Android_Main.applet.globalProgress >= count3)
							{
								matched = true;
							}
						}
						break;
					}
					default:
						isCandidate = false;
						break;
				}
			}
			// every entry is required to have an "img" child
			achievements[i].findChild("img").getClass();
			if (matched)
			{
				refreshSticker(i);
				if (findSticker)
				{
					// At most 64 candidates are kept; further matches are not queued but still set
					// changed.
					if (pendingCount < 64)
					{
						candidateIndices[pendingCount++] = (short) i;
					}
					// Repeating entries go straight to a progress entry of kind 1; others are
					// queued in sortScratchBuffer1, whose length is candidateOrder[0].
					if (getRepeatCount(i) > 1)
					{
						addProgressEntry(1, i);
					}
					else if (candidateOrder[0] < 64)
					{
						sortScratchBuffer1[candidateOrder[0]++] = (short) i;
					}
				}
				changed = true;
			}
			else if (restartFlag && isCompleted(i) && (showProg && (activeCardSet[i / 32] >> i % 32 & 1) == 0 || !isEarned(i)))
			{
				int target = getTypeValue(i);
				short label = cardLabelIndex[i];
				if (isCandidate && (label == 0 || label == pyramidOffset))
				{
					// Entries with a zero or negative target are never offered.
					if (attemptCounters[i] < target && target > 0)
					{
						addProgressEntry(2, i);
					}
				}
			}
		}
		updateCardMasks();
		boolean topRight = false;
		// Second pass, for types 10, 11 and 13. It runs after the first pass has finished updating
		// disabledCandidates and the card masks.
		for (int i = 0; i < 1024; ++i)
		{
			if (cardLabelIndex[i] >= 0 && isSelectable(i))
			{
				int type = (int) achievements[i].findChild("type").longValue;
				boolean showProg = achievements[i].hasChild("show_prog");
				int img = (int) achievements[i].findChild("img").longValue;
				boolean matched = false;
				boolean isCandidate = true;
				switch (type)
				{
					case 10:
					{
						if (!isEarned(i))
						{
							int count2 = (int) achievements[i].findChild("count").longValue;
							int available = countAvailable();
							if (tentative)
							{
								trackedMask[i / 32] |= 1 << i % 32;
							}
							else if (available >= count2)
							{
								matched = true;
							}
						}
						break;
					}
					case 11:
					{
						if (!isEarned(i))
						{
							int count2 = (int) achievements[i].findChild("count").longValue;
							int available = countAvailable();
							if (tentative)
							{
								trackedMask[i / 32] |= 1 << i % 32;
							}
							else if (available >= count2)
							{
								matched = true;
							}
						}
						break;
					}
					case 13:
					{
						// A type 13 entry is taken only if its label is unlocked, applies here,
						// and is not yet disabled. Disabling the label keeps later type 13 entries
						// with that label from being queued in the same call. These entries never
						// set changed.
						if (findSticker && loadStickerAnimation(img))
						{
							short charged = cardLabelIndex[i];
							if (!mutexLocked[charged] && (charged == 0 || charged == pyramidOffset) && !disabledCandidates[charged])
							{
								if (pendingCount < 64)
								{
									disabledCandidates[charged] = true;
									candidateIndices[pendingCount++] = (short) i;
									notifiedMask[i / 32] |= 1 << i % 32;
								}
							}
						}
						break;
					}
					default:
						isCandidate = false;
						break;
				}
				if (matched)
				{
					refreshSticker(i);
					if (pendingCount < 64 && findSticker)
					{
						candidateIndices[pendingCount++] = (short) i;
					}
					topRight = true;
					changed = true;
				}
				else if (restartFlag && isCompleted(i) && (showProg && (activeCardSet[i / 32] >> i % 32 & 1) == 0 || !isEarned(i)))
				{
					int target = getTypeValue(i);
					short label = cardLabelIndex[i];
					if (isCandidate && (label == 0 || label == pyramidOffset))
					{
						if (attemptCounters[i] < target && target > 0)
						{
							addProgressEntry(2, i);
						}
					}
				}
			}
		}
		if (topRight)
		{
			updateCardMasks();
		}
		if (changed && findSticker && carry)
		{
			// drop the first type 13 entry from the candidate list
			for (int i = 0; i < pendingCount; i++)
			{
				if ((int) achievements[candidateIndices[i]].findChild("type").longValue == 13)
				{
					while (i < pendingCount - 1)
					{
						candidateIndices[i] = candidateIndices[i + 1];
						i++;
					}
					--pendingCount;
					break;
				}
			}
		}
		// hiddenStickers is rebuilt from scratch on every call.
		for (int i = 0; i < 32; i++)
		{
			hiddenStickers[i] = 0;
		}
		// Index i advances only when the entry stays in the list. After removeListEntry the same
		// index is read again.
		for (int i = 0; i < candidateOrder[2]; )
		{
			short sticker = sortScratchBuffer3[i];
			boolean showProg = achievements[sticker].hasChild("show_prog");
			if (isEarned(sticker))
			{
				boolean reached = true;
				if (showProg)
				{
					int progress = getTypeValue(sticker);
					int target = getStickerCount(sticker);
					// Earned but short of target: the entry stays hidden if visible, otherwise it
					// is removed.
					if (progress < target)
					{
						if (isVisibleSticker(sticker))
						{
							hiddenStickers[sticker / 32] |= 1 << sticker % 32;
							++i;
						}
						else
						{
							removeListEntry(i);
						}
						continue;
					}
					// At this point progress is at least target, so only an exact hit counts as
					// reached. With target 5, progress 5 adds a progress entry, while progress 6
					// is removed without one.
					reached = progress <= target;
				}
				if (reached)
				{
					addProgressEntry(getRepeatCount(i) > 1 ? 1 : 0, sticker);
				}
				removeListEntry(i);
			}
			else
			{
				if (isVisibleSticker(sticker))
				{
					hiddenStickers[sticker / 32] |= 1 << sticker % 32;
				}
				else
				{
					removeListEntry(i);
					continue;
				}
				++i;
			}
		}
		int index = 0;
		// Repeating entries are moved out of sortScratchBuffer1 into kind 1 progress entries, and
		// later entries shift left to keep their order.
		while (index < candidateOrder[0])
		{
			short sticker = sortScratchBuffer1[index];
			if (getRepeatCount(sticker) <= 1)
			{
				++index;
			}
			else
			{
				addProgressEntry(1, sticker);
				for (int m = index; m < candidateOrder[0] - 1; m++)
				{
					sortScratchBuffer1[m] = sortScratchBuffer1[m + 1];
				}
				candidateOrder[0]--;
			}
		}
		if (findSticker)
		{
			for (int i = 0; i < candidateOrder[2] - 1; i++)
			{
				for (int m = i + 1; m < candidateOrder[2]; m++)
				{
					short first = sortScratchBuffer3[i];
					int firstProgress = getTypeValue(first);
					int firstTarget = getStickerCount(first);
					short second = sortScratchBuffer3[m];
					int secondProgress = getTypeValue(second);
					int secondTarget = getStickerCount(second);
					boolean swap = false;
					// Compares progress/target ratios by cross-multiplying, which avoids division
					// and zero targets. For 3/4 against 1/2, 4*1=4 is not above 3*2=6, so 3/4
					// stays ahead. The products are int, so progress times target has to stay
					// within int range.
					if (firstTarget * secondProgress > firstProgress * secondTarget)
					{
						swap = true;
					}
					else if (firstTarget * secondProgress == firstProgress * secondTarget)
					{
						boolean flag1 = achievements[first].hasChild("show_prog");
						boolean flag2 = achievements[second].hasChild("show_prog");
						if (flag1)
						{
							if (flag2)
							{
								int num = 0;
								int val2 = 0;
								if (achievements[first].hasChild("pri"))
								{
									num = (int) achievements[first].findChild("pri").longValue;
								}
								if (achievements[second].hasChild("pri"))
								{
									val2 = (int) achievements[second].findChild("pri").longValue;
								}
								if (num > val2)
								{
									swap = true;
								}
							}
						}
						else
						{
							if (flag2)
							{
								swap = true;
							}
						}
					}
					if (swap)
					{
						short cardPile4 = sortScratchBuffer3[m];
						sortScratchBuffer3[m] = sortScratchBuffer3[i];
						sortScratchBuffer3[i] = cardPile4;
					}
				}
			}
			// Entries without show_prog are ordered by ascending repeat count, then ascending pri,
			// then a nonzero label before label 0. Any other pair falls back to ascending type.
			for (int i = 0; i < candidateOrder[1] - 1; i++)
			{
				for (int m = i + 1; m < candidateOrder[1]; m++)
				{
					int num = getRepeatCount(sortScratchBuffer2[i]);
					boolean flag1 = achievements[sortScratchBuffer2[i]].hasChild("show_prog");
					int otherRepeat = getRepeatCount(sortScratchBuffer2[m]);
					getStickerCount(sortScratchBuffer2[m]);
					int val2 = 0;
					int val3 = 0;
					if (achievements[sortScratchBuffer2[i]].hasChild("pri"))
					{
						val2 = (int) achievements[sortScratchBuffer2[i]].findChild("pri").longValue;
					}
					if (achievements[sortScratchBuffer2[m]].hasChild("pri"))
					{
						val3 = (int) achievements[sortScratchBuffer2[m]].findChild("pri").longValue;
					}
					short label = cardLabelIndex[sortScratchBuffer2[i]];
					short other_label = cardLabelIndex[sortScratchBuffer2[m]];
					boolean swap = false;
					if ((achievements[sortScratchBuffer2[m]].hasChild("show_prog") && !flag1)
							|| (!flag1 && (otherRepeat < num
									|| (otherRepeat == num
											&& (val2 > val3 || (val2 == val3 && label == 0 && other_label != 0))))))
					{
						swap = true;
					}
					else if ((int) achievements[sortScratchBuffer2[i]].findChild("type").longValue >
							(int) achievements[sortScratchBuffer2[m]].findChild("type").longValue)
					{
						swap = true;
					}
					if (swap)
					{
						short cardPile5 = sortScratchBuffer2[m];
						sortScratchBuffer2[m] = sortScratchBuffer2[i];
						sortScratchBuffer2[i] = cardPile5;
					}
				}
			}
			for (int i = 0; i < candidateOrder[0] - 1; i++)
			{
				for (int m = i + 1; m < candidateOrder[0]; m++)
				{
					int num = 0;
					int val2 = 0;
					if (achievements[sortScratchBuffer1[i]].hasChild("pri"))
					{
						num = (int) achievements[sortScratchBuffer1[i]].findChild("pri").longValue;
					}
					if (achievements[sortScratchBuffer1[m]].hasChild("pri"))
					{
						val2 = (int) achievements[sortScratchBuffer1[m]].findChild("pri").longValue;
					}
					short label = cardLabelIndex[sortScratchBuffer1[i]];
					short otherLabel = cardLabelIndex[sortScratchBuffer1[m]];
					boolean swap = false;
					// Ascending pri, with a nonzero label ahead of label 0 on a tie; otherwise
					// ascending type.
					if (num > val2 || (num == val2 && label == 0 && otherLabel != 0))
					{
						swap = true;
					}
					else if ((int) achievements[sortScratchBuffer1[i]].findChild("type").longValue >
							(int) achievements[sortScratchBuffer1[m]].findChild("type").longValue)
					{
						swap = true;
					}
					if (swap)
					{
						short cardPile6 = sortScratchBuffer1[m];
						sortScratchBuffer1[m] = sortScratchBuffer1[i];
						sortScratchBuffer1[i] = cardPile6;
					}
				}
			}
		}
		for (int i = 0; i < 17; i++)
		{
			rowStartIndex[i] = countAvailable();
		}
		return changed;
	}
}
