# Pins resource ids to R.java: "OUT RES..." writes OUT/values/public.xml; "-c GEN_R" checks aapt's R against R.java.
import os,re,sys
def rj(f):
    d={};c=None
    for l in open(f):
        m=re.search(r'class (\w+)',l) or re.search(r'(\w+)=(0x\w+);',l)
        if m and m.lastindex==1:c=m[1]
        elif m:d[c,m[1]]=int(m[2],16)
    return d
R=rj('src/main/java/com/pelrivik/memo/R.java')
if sys.argv[1]=='-c':
    A=rj(sys.argv[2])
    bad=[f'{t}/{n}={A[t,n]:#x}, R.java {v:#x}' for (t,n),v in R.items() if A.get((t,n),v)!=v]
    sys.exit('Ids differ from R.java (declare ids in res/values/ids.xml):\n'+'\n'.join(bad) if bad else None)
out,*dirs=[a for a in sys.argv[1:] if a!='-S']
have={}
for d in dirs:
    for s in os.listdir(d):
        t=s.split('-')[0]
        for f in os.listdir(p:=os.path.join(d,s)):
            if t!='values':have[t,f.split('.')[0]]=f.split('.')[0];continue
            for g,a in re.findall(r'<([\w-]+)([^>]*)>',re.sub('<!--.*?-->','',open(os.path.join(p,f),encoding='utf8').read(),flags=re.S)):
                n=re.search(r'\bname="([^"]+)"',a);y=re.search(r'\btype="([^"]+)"',a)
                if n:have[y[1] if y else g.split('-')[-1],n[1].replace('.','_')]=n[1]
os.makedirs(out+'/values',exist_ok=True)
open(out+'/values/public.xml','w').write('<resources>\n'+''.join(f'<public type="{t}" name="{have[t,n]}" id="{v:#010x}"/>\n' for (t,n),v in R.items() if (t,n) in have)+'</resources>\n')
