import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas implements Runnable{
public static GameCanvas instance;
	//Переменные
	public static Graphics gfx;//для отрисовки графики
	public static Image screenImage;//изображение экрана
	public static int keyCode;//код нажатой клавиши
	public static int keyPending;//флаг необходимости обработки нажатия клавиши
	public static Random RNG;


public void paint(Graphics g){//отрисовка буфера экрана
		g.drawImage(screenImage,0,0,Graphics.TOP | Graphics.LEFT);//метод рисует изображение Image
	}
	/**
	 * Any exception from play ends the thread silently.
	 */
	public void run()//метод запускаемый при старте потока
	{
		try{
		play();//запуск игры
		} catch(Exception err) {}
	}
	
	public void keyPressed(int keyCode)//для событий,генерируемых при нажатии клавиши
	{
		this.keyCode = keyCode;     //запоминаем код нажатой клавиши
		this.keyPending = keyCode;  //и выставляем флаг необходимости обработки события
	}
	
	//метод отвечающий за событие,генерируемое при отпускании клавиши.
	public void keyReleased(int keyCode)
	{
		// Releasing any key clears the pending press, whatever key was stored.
		this.keyPending = 0;  //сбрасываем флаг необходимости обработки нажатия клавиши
	}
	//============FPS=============
 public static int lastsavedtime, fps_timer, fps, old_fps, max_fps, timer, m_timer; 
 public static int melody_n, old_melody_n;
	//============Переменные для работы=============
	
 public static int xl, yl, key, key_clicked; 
//============Игрок=============
public static int p1_x, p1_y, p1_frame, p1_stay, p1_left, p1_right, p1_fire, p1_reload, p1_dx, p1_dy, p1_vzglad, p1_ammo, p1_score, p1_stat, anim_frame;
public static Image p1_txt[], death_anim_txt[];
//============Пули=============
public static int bul;
public static int bul_true[], bul_x[], bul_y[], bul_dx[];
//============Зомби=============
public static int zombie_dx[][], zombie_dy[][], zombie_live[][], zombie_left[][], zombie_right[][];
public static int zombie_true[], zombie_x[], zombie_y[], zombie_type[], zombie_frame[], zombie_gravity[], zombie_ground[];
public static Image zombie_txt[];
//============Мясо=============
public static int meat;
public static int meat_true[], meat_x[], meat_y[], meat_sm_x[], meat_sm_y[], meat_dx[], meat_delta[], meat_txt_rnd[];
public static Image meat_txt[];
//============Уровни=============
public static  String[][] level_txt;
public static int counters[];
 //============Текстурки=============
public static Image texture[], r_image, fon_txt;
public static int i, gravity, ground, scr_x, scr_y;
	/**
	 * Sets up all state, loads images and the level, then runs the frame loop, which ends only
	 * when the application is destroyed.
	 */
	public static void play() throws Exception
	{
		RNG = new Random();
		counters = new int[25];
		//Задаём переменные
 keyCode=0; keyPending=0;

 p1_x=0; p1_y=0; p1_frame=0; p1_stay=0; 
 p1_left=0; p1_right=0; p1_fire=0; p1_reload=0; 
 p1_dx=0; p1_dy=0; p1_vzglad=0;
 p1_ammo=0; 
	p1_txt = new Image[15+1]; counters[0]=0;
	// Fills indexes 0..15 with 1x1 placeholders so no entry is null before the real images load.
	do { p1_txt[counters[0]] = Image.createImage(1,1);   counters[0]++; } while (counters[0]<=15);

p1_score=0; p1_stat=0; anim_frame=0;

	death_anim_txt = new Image[4+1]; counters[0]=0;
	do { death_anim_txt[counters[0]] = Image.createImage(1,1);   counters[0]++; } while (counters[0]<=4);

bul=0;
// Flag arrays use -1 for active and 0 for free; loops run 1..8 and index with bul-1.
bul_true = new int[7+1]; 
bul_x = new int[7+1]; 
bul_y = new int[7+1]; 
bul_dx = new int[7+1];

zombie_dx = new int[2][8]; 
zombie_dy = new int[2][8]; 
zombie_live = new int[2][8]; 
zombie_left= new int[2][8];  
zombie_right = new int[2][8]; 

zombie_true = new int[7+1]; 
zombie_x= new int[7+1]; 
zombie_y= new int[7+1]; 
zombie_type= new int[7+1]; 
zombie_frame= new int[7+1]; 
zombie_gravity= new int[7+1]; 
zombie_ground= new int[7+1]; 

	zombie_txt = new Image[7+1]; counters[0]=0;
	do { zombie_txt[counters[0]] = Image.createImage(1,1);   counters[0]++; } while (counters[0]<=7);

meat=0;
meat_true = new int[24+1]; 
meat_x=new int[24+1]; 
meat_y=new int[24+1]; 
meat_sm_x=new int[24+1]; 
meat_sm_y=new int[24+1]; 
meat_dx=new int[24+1]; 
meat_delta=new int[24+1]; 
meat_txt_rnd=new int[24+1]; 

	meat_txt = new Image[5+1];  counters[0]=0;
	do { meat_txt[counters[0]] = Image.createImage(1,1);  counters[0]++; } while (counters[0]<=5);

r_image = Image.createImage(1,1);
fon_txt = Image.createImage(1,1);

i=0; gravity=0; key=0; key_clicked=0;
xl=0; yl=0; 
level_txt=new String[100][100];

// The grid is 100x100 empty strings, but only columns 0..10 and rows 0..14 are ever loaded or
// read.
counters[0]=0; do { counters[1]=0; do { level_txt[counters[0]][counters[1]]=new String(); counters[1]++; } while (counters[1]<=99); counters[0]++; } while (counters[0]<=99);

texture= new Image[47+1]; counters[0]=0; do { texture[counters[0]] = Image.createImage(1,1); counters[0]++; }
while (counters[0]<=47);

scr_x=0; scr_y=0; lastsavedtime=0; 
fps_timer=0; 
fps=0; max_fps=0; old_fps=0; timer=0; m_timer=0;
melody_n=0; old_melody_n=0;
	

		// screenImage must already hold the screen buffer here; its size sets the clip and the
		// background scale.
		Lib_cnv2.fullscreen_mode(1); Lib_game.init(); Lib_game.set_clip(0,0,screenImage.getWidth() ,screenImage.getHeight() ); Lib_game.show();
		r_image = Image.createImage("/fon.jpg");
 r_image = Lib_canvas.resize_image(r_image, screenImage.getWidth(), screenImage.getHeight());
 fon_txt = r_image;

 // Files 1.png..16.png fill p1_txt[0..15]. p1_frame is 1-based: 1..5 walk right, 6..10 walk left,
 // 11..12 fire right, 13..14 fire left, 15..16 reload.
 for( i=1; i<=16; i++) { p1_txt[i-1] = Image.createImage("/"+i+".png"); }

	p1_x = 25;
	p1_y = 140;
	p1_vzglad=1;
	p1_frame=1;
	p1_ammo=8;
	p1_reload=0;
	p1_stay=-1;
	p1_stat=1;
	p1_score = 0;
	//
	p1_dx=3;
	p1_dy=3;
	
	//Анимация Смерти
	for( i=1; i<=5; i++) { 
		death_anim_txt[i-1] = Image.createImage("/d_anim"+i+".png");
	}

	//Зомби
	for( i=1; i<=8; i++) { 
		zombie_txt[i-1] = Image.createImage("/z"+i+".png");
	}

	for( i=1; i<=8; i++) 
	{ 
		// Clearing the sign bit keeps the remainder non-negative, so x falls in [20, width-1];
		// with width 240 that is 0..219 plus 20. The screen must be wider than 20 pixels or the
		// modulus is zero or negative.
		zombie_x[i-1] = (RNG.nextInt() & Integer.MAX_VALUE) % (screenImage.getWidth()-20) + 20;
		zombie_y[i-1] = 0;
		// The difference of two values 0..4 gives a speed of -4..4; a zero result is replaced by 3
		// on the next line so every zombie moves.
		zombie_dx[0][i-1] = (RNG.nextInt() & Integer.MAX_VALUE) % 5 - (RNG.nextInt() & Integer.MAX_VALUE) % 5;
		if (!(zombie_dx[0][i-1]!=0)) { zombie_dx[0][i-1] = 3; }
		zombie_frame[i-1] = (RNG.nextInt() & Integer.MAX_VALUE) % 8 + 1;
		zombie_gravity[i-1] = 3;
		zombie_live[0][i-1] = 2;
		// -1 marks the zombie as active for collision, hits and drawing.
		zombie_true[i-1]=-1;
	}

	//Кусочки мяса <3
	for( meat=1; meat<=6; meat++) 
	{
		meat_txt[meat-1] = Image.createImage("/potroha"+meat+".png");
	}
	gravity=3;


		load_level("map1.dat"); 

		//Инициализация FPS и музыки
		init_fps_and_music();



	while(true) {
	fps_and_music();
	//======Графика на фон======
	gfx.drawImage(fon_txt, 0, 0, Graphics.LEFT | Graphics.TOP);//рисуем фон
	
	key = Lib_game.get_key_states();
	if (p1_stat==1) {	
		// Управленее
 if (Lib_game.get_bit(key,4) != 0 ) { key_clicked=-1; 
  if (!(p1_left!=0)) { p1_right=0; p1_stay=0; p1_frame=6; }
  p1_left=-1; p1_vzglad=-1;
 }
 if (Lib_game.get_bit(key,32) != 0 ) { key_clicked=-1; 
  if (!(p1_right!=0)) { p1_left=0; p1_stay=0; p1_frame=1; }
  p1_right=-1; p1_vzglad=1;
 }

 if (Lib_game.get_bit(key,256) != 0 ) { key_clicked=-1; 
if (!(p1_fire!=0)) {

						if (p1_vzglad==-1) { p1_frame=12+1; }
						if (p1_vzglad==1) { p1_frame=10+1; }

	p1_stay=0; p1_left=0; p1_right=0; 
} p1_fire=-1;
}

}



 if (p1_left==-1) { p1_x=p1_x-p1_dx; p1_frame++;
		// While the key is held, the left walk loops over frames 7..10; on release it stops and
		// the player stands.
		if ((p1_frame>10) & (key !=0) ) { p1_frame=6+1; }
		if ((p1_frame>10) & (key ==0) ) { p1_left=0; p1_stay=-1; }
		}

 if (p1_right==-1) { p1_x=p1_x+p1_dx; p1_frame++;
		// While the key is held, the right walk loops over frames 2..5.
		if ((p1_frame>5) & (key !=0) ) { p1_frame=1+1; }
		if ((p1_frame>5) & (key ==0) ) { p1_right=0; p1_stay=-1; }
	}

 if (p1_fire==-1) { p1_frame++;
//========Анимации стрельбы========
		if ((p1_vzglad==1) & (p1_frame>10+2) & (key !=0))  { p1_frame =10+1; 
			//Стреляем ^_^
			if (p1_ammo>0) { p1_ammo--; p1_x=p1_x-2*p1_dx;
				// Takes the first free of the 8 slots. If all are in use, the round is still spent
				// and no bullet appears.
				for( bul=1; bul<=7+1; bul++) {
					if (bul_true[bul-1] ==0) { bul_true[bul-1] =-1;
						// The bullet starts 13 px ahead of the centre and 8 px below the top of
						// the sprite.
						bul_x[bul-1] = p1_x+13;
						bul_y[bul-1] = p1_y+8;
						bul_dx[bul-1] = 5;
						break; }
				}
			}
		}
		if ((p1_vzglad==-1) & (p1_frame>12+2) & (key !=0)) { p1_frame=12+1; 
		//Стреляем ^_^
			if (p1_ammo>0) { p1_ammo--; p1_x=p1_x+2*p1_dx; 
				for( bul=1; bul<=7+1; bul++) {
					if (bul_true[bul-1] ==0) { bul_true[bul-1] =-1;
						bul_x[bul-1] = p1_x-13;
						bul_y[bul-1] = p1_y+8;
						bul_dx[bul-1] = -5;
						break; }
				}
			}
		}

//Конец анимации огня
if ((key == 0) ) { p1_stay=-1; p1_fire=0;}
}
//Стоим на месте
		if ((p1_stay==-1) & (key == 0))
	 {
		// The standing frame is set only with full ammo; otherwise the reload animation below
		// takes over.
		if ((p1_vzglad==1) & (p1_ammo==8)) { 
			p1_frame=1;  }
		if ((p1_vzglad==-1) & (p1_ammo==8)) { p1_frame=6; }

		//Перезарядка
		if ((p1_ammo<8) & (p1_reload==0)) {
			p1_frame=15;
			p1_reload=-1; }
		if ((p1_ammo<8) & (p1_reload==(-1))) {
			p1_frame++;
			if (p1_frame>16) {
				p1_ammo++;
				p1_frame=15;	}
		}
		if ((p1_ammo==8) & (p1_reload==(-1))) {
			p1_reload=0; }
	}
//================РЕСПАВН================

  if ( p1_x > screenImage.getWidth()+p1_txt[p1_frame-1].getWidth()/2) { p1_x = 0 -p1_txt[p1_frame-1].getWidth()/2; }

  if ( p1_x < 0-p1_txt[p1_frame-1].getWidth()/2 ) { p1_x = screenImage.getWidth()+p1_txt[p1_frame-1].getWidth()/2; }

if (p1_y > screenImage.getHeight() ) { p1_y = (0 -p1_txt[p1_frame-1].getHeight()); }

//====================================================; 
	// ground is -1 once a solid cell under the player is found in this frame's scan; an empty cell
	// scanned after it then leaves gravity at 0. zombie_ground does the same for each zombie.
	ground=0; for( i=1; i<=7+1; i++) { zombie_ground[i-1]=0; }
	for( yl=0; yl<=14; yl++) { 
	for( xl=0; xl<=10; xl++) { 
	// Cell "0" is left empty; any other cell draws the texture at the index parsed from it.
	if ( level_txt[xl][yl].compareTo("0")!=0 ) {
		gfx.drawImage(texture[DataFile.parseInt(level_txt[xl][yl])], xl*16+scr_x, yl*14+scr_y, Graphics.LEFT | Graphics.TOP);
	}
//===================Коллизия с полигонами===================
if ((level_txt[xl][yl].compareTo("1")==0) &

(p1_x + p1_txt[p1_frame-1].getWidth()/2>xl*16)&
(p1_x - p1_txt[p1_frame-1].getWidth()/2<xl*16+16)&
(p1_y <yl*14+14)&
(p1_y+p1_txt[p1_frame-1].getHeight()>(yl)*14)
) { gravity=0; ground=-1; }

if ((level_txt[xl][yl].compareTo("0")==0) & (ground==0) &
(p1_x + p1_txt[p1_frame-1].getWidth()/2>xl*16)&
(p1_x - p1_txt[p1_frame-1].getWidth()/2<xl*16+16)&
(p1_y <yl*14+14)&
(p1_y+p1_txt[p1_frame-1].getHeight()>(yl)*14)
) { gravity=3; }

//====================================================; 
		for( i=1; i<=7+1; i++) { 
			if ( zombie_true[i-1] ==-1 ) { 
if ((level_txt[xl][yl].compareTo("1")==0) &

(zombie_x[i-1] + zombie_txt[zombie_frame[i-1]-1].getWidth()/2>xl*16)&
(zombie_x[i-1] - zombie_txt[zombie_frame[i-1]-1].getWidth()/2<xl*16+16)&
(zombie_y[i-1] <yl*14+14)&
(zombie_y[i-1]+zombie_txt[zombie_frame[i-1]-1].getHeight()>(yl)*14)
) { zombie_gravity[i-1]=0; zombie_ground[i-1]=-1; }

if ((level_txt[xl][yl].compareTo("0")==0) & (zombie_ground[i-1]==0) &

(zombie_x[i-1] + zombie_txt[zombie_frame[i-1]-1].getWidth()/2>xl*16)&
(zombie_x[i-1] - zombie_txt[zombie_frame[i-1]-1].getWidth()/2<xl*16+16)&
(zombie_y[i-1] <yl*14+14)&
(zombie_y[i-1]+zombie_txt[zombie_frame[i-1]-1].getHeight()>(yl)*14)
) { zombie_gravity[i-1]=3; }

			}
		}
	}
	}
	// Gravity is applied only after the whole grid scan, so it uses the final value.
	p1_y=p1_y+gravity;

	//====================================================; 
	//Трупики
	for( i=1; i<=7+1; i++) { 
		// Zombies use frames 1..4 when moving right and 5..8 when moving left. A start frame
		// outside that range is brought back into it on the next overflow.
		if (zombie_dx[0][i-1]>0) { zombie_frame[i-1]++;
			if (zombie_frame[i-1]>4) { zombie_frame[i-1]=0+1; }
		}
		if (zombie_dx[0][i-1]<0) { zombie_frame[i-1]++;
			if (zombie_frame[i-1]>8) { zombie_frame[i-1]=4+1; }
		}

    zombie_x[i-1] = zombie_x[i-1] + zombie_dx[0][i-1];
   //зомбиЪ выпЫл за границу по X
   if (zombie_x[i-1]+zombie_txt[zombie_frame[i-1]-1].getWidth()/2 > screenImage.getWidth() ) {
		zombie_x[i-1] = screenImage.getWidth() -zombie_txt[zombie_frame[i-1]-1].getWidth()/2;	
			zombie_dx[0][i-1] = -zombie_dx[0][i-1];
	}
   if (zombie_x[i-1]-zombie_txt[zombie_frame[i-1]-1].getWidth()/2 < 0 ) {
	
	zombie_x[i-1] = 0 +zombie_txt[zombie_frame[i-1]-1].getWidth()/2;
			zombie_dx[0][i-1] = -zombie_dx[0][i-1];
   }
   //по Y
	if (zombie_y[i-1] > screenImage.getHeight() ) {
	zombie_y[i-1] = (0 -zombie_txt[zombie_frame[i-1]-1].getHeight());
   }
//Коллизия игрока с зомби
	if ((p1_stat==1) & (zombie_true[i-1]==-1) &
	(p1_x + p1_txt[p1_frame-1].getWidth()/2>zombie_x[i-1]-zombie_txt[zombie_frame[i-1]-1].getWidth()/2)&
	(p1_x - p1_txt[p1_frame-1].getWidth()/2<zombie_x[i-1]+zombie_txt[zombie_frame[i-1]-1].getWidth()/2)&
	(p1_y <zombie_y[i-1]+(zombie_txt[zombie_frame[i-1]-1].getHeight()))&
	(p1_y+p1_txt[p1_frame-1].getHeight()>zombie_y[i-1])
) { p1_stat=0; }

	for( bul=1; bul<=7+1; bul++) { 
	if (
	(bul_true[bul-1] ==-1) & (zombie_true[i-1]==-1) &
	(bul_x[bul-1] > zombie_x[i-1]-zombie_txt[zombie_frame[i-1]-1].getWidth()/2)&
	(bul_x[bul-1] < zombie_x[i-1]+zombie_txt[zombie_frame[i-1]-1].getWidth()/2)&
	(bul_y[bul-1] > zombie_y[i-1])&
	(bul_y[bul-1] < zombie_y[i-1]+zombie_txt[zombie_frame[i-1]-1].getHeight())
) 
		{
			//Двигаем мясо в стороны <3 ^_^
			for( meat=1; meat<=24+1; meat++) { 
				if (meat_true[meat-1]==0) {
					meat_sm_y[meat-1]=0;
					meat_sm_x[meat-1]=0;
					// dx is (0..2)-(0..2)+1, so -1..3 with zero replaced by 1; delta is 1..3, so
					// the division below never divides by zero; the texture number is 1..6.
					meat_dx[meat-1]=(RNG.nextInt() & Integer.MAX_VALUE)%3 - (RNG.nextInt() & Integer.MAX_VALUE)%3+1;
					if (!(meat_dx[meat-1]!=0)) { meat_dx[meat-1]=1; }
					meat_delta[meat-1]=(RNG.nextInt() & Integer.MAX_VALUE)%3+1;
					meat_txt_rnd[meat-1]=(RNG.nextInt() & Integer.MAX_VALUE)%6+1;
					meat_true[meat-1]=-1;
					meat_x[meat-1]=zombie_x[i-1]-meat_txt[meat_txt_rnd[meat-1]-1].getWidth()/2;
					meat_y[meat-1]=zombie_y[i-1]+zombie_txt[zombie_frame[i-1]-1].getHeight()/2;
				}
			}


			bul_true[bul-1]=0;
			// Lives start at 2, so a zombie dies on the second hit. A dead zombie fails the -1
			// test and is never counted again, so 8 kills means every zombie is dead.
			zombie_live[0][i-1]--;
			if (zombie_live[0][i-1]<=0) { zombie_true[i-1]=0; p1_score++ ; }
		}
	}





	if (zombie_true[i-1]==-1) {
		zombie_y[i-1]=zombie_y[i-1]+zombie_gravity[i-1];
		//Рисуем зомбиёв ^_^
		gfx.drawImage(zombie_txt[zombie_frame[i-1]-1], zombie_x[i-1]-zombie_txt[zombie_frame[i-1]-1].getWidth()/2, zombie_y[i-1], Graphics.LEFT | Graphics.TOP);
		
	} }



	//====================================================; 
	//Рисуем Player <3 ^_^
	gfx.drawImage(p1_txt[p1_frame-1], p1_x-p1_txt[p1_frame-1].getWidth()/2, p1_y, Graphics.LEFT | Graphics.TOP);
	//====================================================; 
	//Полёт пуль
	for( bul=1; bul<=7+1; bul++) 
		{ 
			if (bul_true[bul-1] ==-1) {
				bul_x[bul-1] = bul_x[bul-1] + bul_dx[bul-1];
				// A bullet leaving the screen is freed but still drawn this frame.
				if ( (bul_x[bul-1]>screenImage.getWidth()) | (bul_x[bul-1]<0)  ) { bul_true[bul-1] =0; }

				//Пульки
					gfx.setColor( (RNG.nextInt() & Integer.MAX_VALUE) % 50+200, (RNG.nextInt() & Integer.MAX_VALUE) %50+200, 0);//цвет
					gfx.fillArc( bul_x[bul-1] , bul_y[bul-1], 3, 3, 0, 360);//отображаем пулю
			}
		}

	//====================================================; 
	for( meat=1; meat<=24+1; meat++) 
	{ 
		if (meat_true[meat-1] ==-1) {
			// Both offsets grow quickly, so a piece leaves the screen within a few frames and its
			// slot is freed. With dx=2 and delta=2: sm_x 4 then 12, sm_y (16-2)/2=7 then
			// (144-2)/2=71.
			meat_sm_x[meat-1] = (meat_sm_x[meat-1]+meat_dx[meat-1]) * meat_delta[meat-1];
			meat_sm_y[meat-1] = ((meat_sm_x[meat-1]*meat_sm_x[meat-1]) -meat_dx[meat-1])/meat_delta[meat-1];

			if (
				(meat_x[meat-1]+meat_sm_x[meat-1]<0) | (meat_x[meat-1]+meat_sm_x[meat-1]>screenImage.getWidth()) | (meat_y[meat-1]+meat_sm_y[meat-1]<0) | (meat_y[meat-1]+meat_sm_y[meat-1]>screenImage.getHeight())
			) { meat_true[meat-1] =0; }

		}

		if (meat_true[meat-1] ==-1) {
			gfx.drawImage(meat_txt[meat_txt_rnd[meat-1]-1], meat_x[meat-1]+meat_sm_x[meat-1], meat_y[meat-1]+meat_sm_y[meat-1], Graphics.LEFT | Graphics.TOP);
		}
	}
	//====================================================; 
	if (p1_score>=8) { p1_stat=2; }
	//У вас победа!
	if (p1_stat==2 ) {
		anim_frame++;
		if (anim_frame>5) { anim_frame=1; }
	for( meat=1; meat<=24+1; meat++) 
	{ 
			if (meat_true[meat-1]==0)
			{
					meat_sm_y[meat-1]=0;
					meat_sm_x[meat-1]=0;
					meat_dx[meat-1]=(RNG.nextInt() & Integer.MAX_VALUE)%3 - (RNG.nextInt() & Integer.MAX_VALUE)%3+1;
					if (!(meat_dx[meat-1]!=0)) { meat_dx[meat-1]=1; }
					meat_delta[meat-1]=(RNG.nextInt() & Integer.MAX_VALUE)%3+1;
					meat_txt_rnd[meat-1]=(RNG.nextInt() & Integer.MAX_VALUE)%6+1;
					meat_true[meat-1]=-1;
					// x can be negative; such pieces fail the bounds check on the next pass and
					// are freed.
					meat_x[meat-1]=(RNG.nextInt() & Integer.MAX_VALUE)%screenImage.getWidth()-meat_txt[meat_txt_rnd[meat-1]-1].getWidth();
					meat_y[meat-1]=0;
			}

	}

		//Завершение игры
		if ((Lib_game.get_bit(key,256) != 0) & (key_clicked==0)) { 
			//Закрываемся к чертовой бабушке ^_^
			FW.fw.destroyApp(true);//завершаем работу нашего приложения
			// destroyApp has interrupted this thread, so join() throws and the loop never resumes.
			Thread.currentThread().join();//блокируем текущий поток
			Thread.sleep(1000);//даем время на корректное завершение всех процессов
		}
		gfx.setColor(200+anim_frame*10,0,0); gfx.drawString("YOU WIN!", 0, 30, Graphics.LEFT | Graphics.TOP);
	}

	//Игрок погиб
	if (p1_stat==0 ) {
		anim_frame++;
		if (anim_frame>5) { anim_frame=1; }

	//Анимация смерти
	gfx.drawImage(death_anim_txt[anim_frame-1], screenImage.getWidth()/2-death_anim_txt[anim_frame-1].getWidth()/2, screenImage.getHeight()/2-death_anim_txt[anim_frame-1].getHeight()/2, Graphics.LEFT | Graphics.TOP);

	//Двигаем мясо в стороны <3 ^_^
	for( meat=1; meat<=24+1; meat++) 
	{ 
			if (meat_true[meat-1]==0)
			{
					meat_sm_y[meat-1]=0;
					meat_sm_x[meat-1]=0;
					meat_dx[meat-1]=(RNG.nextInt() & Integer.MAX_VALUE)%3 - (RNG.nextInt() & Integer.MAX_VALUE)%3+1;
					if (!(meat_dx[meat-1]!=0)) { meat_dx[meat-1]=1; }
					meat_delta[meat-1]=(RNG.nextInt() & Integer.MAX_VALUE)%3+1;
					meat_txt_rnd[meat-1]=(RNG.nextInt() & Integer.MAX_VALUE)%6+1;
					meat_true[meat-1]=-1;
					meat_x[meat-1]=p1_x-meat_txt[meat_txt_rnd[meat-1]-1].getWidth()/2;
					meat_y[meat-1]=p1_y+p1_txt[p1_frame-1].getHeight()/2;
			}

	}


		//Завершение игры
		if ((Lib_game.get_bit(key,256) != 0) & (key_clicked==0)) { 
			//Закрываемся к чертовой бабушке ^_^
			FW.fw.destroyApp(true);//завершаем работу нашего приложения
			Thread.currentThread().join();//блокируем текущий поток
			Thread.sleep(1000);//даем время на корректное завершение всех процессов
		}
		gfx.setColor(200+anim_frame*10,0,0); gfx.drawString("GAME OVER!", 0, 30, Graphics.LEFT | Graphics.TOP);
	}


	//====================================================; 
	//Вывод краткой статистики
	gfx.setColor(255, 255, 255); gfx.drawString("Ammo:"+p1_ammo+" Score:"+p1_score+" FPS:"+fps, 0, 0, Graphics.LEFT | Graphics.TOP);
	//====================================================; 
	//Сброс нажатой кнопки 
	Lib_game.refresh();
	// key_clicked ends up -1 while any key is held and 0 otherwise.
	if (key !=0) { key_clicked=-1; }
	if (key ==0) { key_clicked=0; }
	}
	}


    
     public static void load_level(String level_txt_name) throws Exception {
		String buffer;
		int sx=0, sy=0;
		//Загрузка уровней
		InputStream ls = DataFile.open( level_txt_name ); 
		//Цикл для загрузки уровней 
		for(sy=0; sy<=14; sy++) { 
        // Reads 15 lines and takes the first 11 characters of each, stored as level_txt[x][y]. The
        // file must hold at least that much.
        buffer=DataFile.readLine(ls);
		for(sx=0; sx<=10; sx++) { 
		level_txt[sx][sy] = String.valueOf((char)DataFile.charCode(buffer,sx));
		}
		} 
		DataFile.close(ls); //Закрыть файл

		//Текстурки
	// Only index 1 gets a real image; cells naming other indexes draw the 1x1 placeholder.
	texture[1] = Image.createImage("/lev1.png");

	}
     public static void init_fps_and_music() throws Exception {//Инициализация и установка FPS, музянки
		//Определям и храним текущее значение системного времени в переменной lastsavedtime 
		fps=0; max_fps=fps; fps_timer=0; lastsavedtime = (int) (System.currentTimeMillis());
		timer = 0; m_timer=0; 

	// Any result other than -1 ends the application.
	if (Music.open( "/music.mid",  "audio/midi" )!=-1  ) {
	//Закрываемся к чертовой бабушке ^_^
	FW.fw.destroyApp(true);//завершаем работу нашего приложения
	Thread.currentThread().join();//блокируем текущий поток
	Thread.sleep(1000);//даем время на корректное завершение всех процессов
	}
	if (Music.start()!=-1) {
	//Закрываемся к чертовой бабушке ^_^
	FW.fw.destroyApp(true);//завершаем работу нашего приложения
	Thread.currentThread().join();//блокируем текущий поток
	Thread.sleep(1000);//даем время на корректное завершение всех процессов
	}
	     }     
	public static void fps_and_music() throws Exception {
		//Считаем количество кадров
		//Увеличиваем fps_timer на единицу, чтобы он показывал какое кол-во fps в 1 сек идет 
		fps_timer++;
 
//Сравниваем текущее значение системного времени с временем, сохраненным в lastsavedtime:
//раз в секунду (1000 миллисекунд) или при переполнении счётчика времени обновляем FPS
		if ( (((int) (System.currentTimeMillis()) - lastsavedtime > 1000 ) | 
		((int) (System.currentTimeMillis()) < lastsavedtime)) ) { 

			//Сохраняем систему время
			lastsavedtime = (int) (System.currentTimeMillis());

old_fps=fps;
			//Запоминаем значение кадров в секунду
			fps = fps_timer;


//Слежение за максимальной отдачей кадров ^_^
if (timer>1) {

			//Если максимальное кол-во кадров меньше текущего значения, то использовать текущие значения
			if (max_fps<fps) { max_fps=fps; }
	}

		//Сброс текущего кол-во кадров на уровне, для счёта заново
			fps_timer = 0;
		// timer counts finished windows; max_fps is only updated from the third window on
		// (timer>1).
		timer++;


	}
	 
	}   

}
