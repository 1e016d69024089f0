/*
 * Stand-in for the native game engine (libgame), which is not part of this repo.
 * MainActivity only loads the library; nothing in it is called from Java.
 */
int game_stand_in(void)
{
	return 0;
}
